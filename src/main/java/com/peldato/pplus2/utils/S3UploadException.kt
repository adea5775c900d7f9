package com.peldato.pplus2.utils

/**
 * An S3 transfer of the named file failed.
 */
class S3UploadException(fileName: String) : Exception("Transfer of $fileName failed")
