package desktop.model;

/**
 * One row of a long-press menu: its label and its icon's drawable id.
 */
public class MenuEntry {
  public String label;
  public int icon;
}
