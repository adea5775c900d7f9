/*
 * Maps a storage bucket name to the folder path used inside that bucket, with a fixed set of known
 * buckets checked in order.
 */
package app.util

class AttachmentFolderResolver {
    /**
     * Selects the folder for the given bucket; empty for an unknown bucket.
     */
    fun folderForBucket(bucket: String?): String {
        // Each comparison ignores case; a null bucket matches none of the names and falls to the
        // empty result.
        return when {
            bucket.equals("pplus2-prod-attendance-attachment", true) -> {
                "attendance"
            }
            bucket.equals("edtr-dev-activity-attachment", true) -> {
                "activities/images"
            }
            bucket.equals("edtr-dev-activity-files", true) -> {
                "activities/files"
            }
            bucket.equals("edtr-dev-forms-attachment", true) -> {
                "forms/files"
            }
            bucket.equals("edtr-prod-gps-attachment", true) -> {
                "storeTagging/files"
            }
            bucket.equals("edtr-dev-sellout-attachment", true) -> {
                "sellout/receipt"
            }
            else -> {
                // bucket is not valid
                ""
            }
        }
    }
}
