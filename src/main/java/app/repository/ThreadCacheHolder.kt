package app.repository

import app.data.datasource.FormCache

class ThreadCacheHolder(val cache: FormCache)
