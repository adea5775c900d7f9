package com.peldato.pplus2.sync.error

import com.peldato.data.cache.room.model.FailedSync

/**
 * A page of a paged download that failed; [appFailedSync] records where the download stopped so that it can resume.
 */
class PagedRequestFailedException(val appFailedSync: FailedSync) :
    RequestFailedException("page ${appFailedSync.currentPage} of ${appFailedSync.maxPage} failed")
