/*
 * Holds one VisitDaoHolder, exposed read-only as cache, with no other behaviour.
 */
package app.repository

import app.data.datasource.VisitDaoHolder

class MessageCacheHolder(val cache: VisitDaoHolder)
