/*
 * Uploads one file to an S3 bucket and returns the TransferObserver that tracks it, or a Failure.
 * Missing or empty files are rejected before any AWS setup. Errors while building the
 * TransferUtility are logged and returned as Failure.
 */
package app.util

import android.content.Context
import app.attendance.model.Result
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.ObjectMetadata
import com.peldato.pplus2.utils.S3MissingFileException
import java.io.File
import timber.log.Timber

suspend fun uploadTask(
  file: File,
  context: Context,
  idToken: String,
  bucket: String,
  attObjectMetaData: ObjectMetadata
): Result<TransferObserver> {
  if(!file.exists() || file.length() == 0L) {
    return Result.Failure(S3MissingFileException(file.name))
  }
  val transferUtility: TransferUtility = try {
    AmplifyUtil.getTransferUtility(context, idToken)
  } catch (e: Exception) {
    Timber.d(e)
    return Result.Failure(e)
  }
  // Called before upload so the library's network-loss handler exists for this transfer.
  TransferNetworkLossHandler.getInstance(context)
  // The object key is only the file name, so same-named files replace each other in the bucket.
  val key = file.name
  val uploadObserver: TransferObserver = transferUtility.upload(
    bucket,
    key,
    file,
    attObjectMetaData
  )
  return Result.Success(uploadObserver)
}
