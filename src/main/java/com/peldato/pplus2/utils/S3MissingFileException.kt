package com.peldato.pplus2.utils

/**
 * The named file is missing or empty, so it is not uploaded.
 */
class S3MissingFileException(fileName: String) : Exception("File $fileName is missing or empty")
