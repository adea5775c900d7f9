/*
 * Converts a RecipientEntity to a Recipient, using "Unknown Recipient" when the name is null.
 */
package app.mapper

import app.attendance.model.Recipient
import com.peldato.data.cache.room.model.RecipientEntity

class RecipientMapper {

	fun map(recipient: RecipientEntity) = with(recipient) {
		Recipient(
			id = id,
			name = name ?: "Unknown Recipient"
		)
	}
}
