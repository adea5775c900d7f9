/*
 * Tag data access base that adds one abstract query returning every stored Tag.
 */
package app.data.dao;

import app.inventory.model.Tag;

import java.util.List;

public abstract class AbstractListDao extends BaseEntityDao<Tag> {
  public abstract List<Tag> getAll();
}
