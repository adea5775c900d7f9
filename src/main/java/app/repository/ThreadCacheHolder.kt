package app.repository

import app.data.datasource.FormCache

class ThreadCacheHolder internal constructor(internal val cache: FormCache)
