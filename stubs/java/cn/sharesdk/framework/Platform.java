// Stand-in for ShareSDK (not served by Maven): a share platform (only its name) and the
// ShareParams OnekeyShare.show() builds.
package cn.sharesdk.framework;

public class Platform {

    /** 分享操作的 action 值（回调里的 int） */
    public static final int ACTION_SHARE = 9;

    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
