package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_form_transaction_details table of PplusDb. Callers run their queries through the
 * implementation's database (see FormTransactionDetailsDaoImpl).
 */
public interface FormTransactionDetailsDao {
}
