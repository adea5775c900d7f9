/*
 * Declares string config lookups for Owner entities: a default value, a value by id, and one by id
 * and field.
 */
package app.data.dao;

import app.inventory.model.Owner;

abstract public class ConfigDao extends BaseEntityDao<Owner>
    {

    /*
     * Config
     */

    abstract public String getDefaultValue ();

    abstract public String getValueById (long id);

    abstract public String getValueByIdAndField (long id, String field);
    }
