/*
 * Callback with one method that receives the position of a clicked item.
 */
package listener;

public interface EmojiSelectListener {
    void onItemClick(int position);
}
