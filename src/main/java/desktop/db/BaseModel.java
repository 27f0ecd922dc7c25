package desktop.db;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;

/**
 * Base of the stored rows.
 */
public abstract class BaseModel extends Model {

  /**
   * Deletes every row of the given model's table.
   */
  public static void truncate(Class<? extends Model> type) {
    new Delete().from(type).execute();
  }
}
