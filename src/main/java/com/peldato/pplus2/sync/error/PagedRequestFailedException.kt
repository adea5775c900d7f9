package com.peldato.pplus2.sync.error

/**
 * A page of a paged download that failed: the table version asked for, the page that failed and the last page
 * known, so that the next sync resumes there (stored in app_failed_sync).
 */
class PagedRequestFailedException(val version: Long, val currentPage: Int, val maxPage: Int) :
    RequestFailedException("page $currentPage of $maxPage failed")
