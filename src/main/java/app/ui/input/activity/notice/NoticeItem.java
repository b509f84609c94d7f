/*
 * Holds one parsed notice for NoticeDialog: its key, id, title, message, display rule, optional
 * show limit and button behaviour.
 */
package app.ui.input.activity.notice;

public class NoticeItem {
    /**
     * 1 makes the button exit the app; 2 makes it show the next notice.
     */
    public int buttonType;
    /**
     * 1001 shows once, 1002 once per day, and 1003 up to showCount times; NoticeDialog shows
     * nothing for any other value.
     */
    public int action;
    public int showCount;
    /**
     * Order key: NoticeDialog shows larger ids first.
     */
    public int itemId;
    /**
     * Identifies the item in NoticeDialog's pending map and in its stored display-rule flags and
     * counters.
     */
    public String key;
    public String title;
    public String message;

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
