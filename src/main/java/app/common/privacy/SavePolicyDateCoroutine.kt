/*
 * Saves the accepted date in preferences under PRIVACY_POLICY_ACCEPTED_DATE.
 */
package app.common.privacy

suspend fun savePolicyAcceptedDate(dialog: PrivacyPolicyDialogFragment, acceptedDate: String) =
    dialog.preferences.putString(
        "PRIVACY_POLICY_ACCEPTED_DATE", acceptedDate
    )
