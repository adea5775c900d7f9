package com.peldato.pplus2.sync.provider

/**
 * The table has no download task: there is nothing to fetch for it.
 */
class NothingToSyncException(tableName: String) : Exception("nothing to sync for $tableName")
