package desktop.listener;

/**
 * Told of a tap on an item of a desktop view, or of a change that needs the desktop refreshed.
 */
public interface ItemClickListener {
  void onItemClick(int type, int position);
}
