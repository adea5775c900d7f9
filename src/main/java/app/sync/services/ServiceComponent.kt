/*
 * Contract for implementers to hand out a PreferenceStore through getComponent.
 */
package app.sync.services

import app.preferences.PreferenceStore

interface ServiceComponent{
    fun getComponent() : PreferenceStore

}
