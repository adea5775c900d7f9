/*
 * Exposes the visit DAO obtained once from the given PplusDb.
 */
package app.data.datasource

import com.peldato.data.cache.PplusDb

class VisitDaoHolder(db: PplusDb) {

    val dao = db.visitDao()
}
