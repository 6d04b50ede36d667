/*
 * Lazily created singleton that loads images into ImageViews with Glide. Covers always come from
 * their URL; reader pages are first looked for as a local file named by a formatted
 * ApiUrls.IMG_DIR_FORMAT directory, a 1-based number and a .mg suffix, and fetched from the
 * download URL only when that file is missing. The logging variant records a read_page event at
 * once for a local file and, for a download, only once PageLoadListener sees it arrive.
 */
package com.raldavan.views;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldavan.R;
import com.raldavan.config.ApiUrls;
import com.raldavan.util.EventLogger;

import java.io.File;

public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    public void loadCover(ImageView imageView, String coverUrl) {
        Glide.with(imageView.getContext()).load(coverUrl).placeholder(R.mipmap.holder_cover_small).crossFade().into(imageView);
    }

    public void loadPage(ImageView imageView, String downloadUrl, int bookId, int pageNumber) {
        // For pageNumber 0 the name part is 1.mg, appended to the directory formatted with bookId.
        String dir = String.format(ApiUrls.IMG_DIR_FORMAT, bookId) + (pageNumber + 1) + ".mg";
        File file = new File(dir);
        if (file.exists()) {
            Glide.with(imageView.getContext()).load(file).placeholder(R.mipmap.bg_read).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(downloadUrl).placeholder(R.mipmap.bg_read).into(imageView);
        }
    }

    public void loadPageWithLog(ImageView imageView, String downloadUrl, final int bookId, final int chapterId, final int pageNumber, int fileNumber) {
        // Here the directory comes from chapterId and the file from fileNumber; pageNumber only
        // goes into the log.
        String dir = String.format(ApiUrls.IMG_DIR_FORMAT, chapterId) + (fileNumber + 1) + ".mg";
        File file = new File(dir);
        if (file.exists()) {
            //log
            EventLogger.log(11, "read_page", bookId, chapterId, pageNumber, 0);
            Glide.with(imageView.getContext()).load(file).placeholder(R.mipmap.bg_read).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(downloadUrl).listener(new PageLoadListener(this, bookId, chapterId, pageNumber, imageView)).placeholder(R.mipmap.bg_read).into(imageView);
        }
    }
}
