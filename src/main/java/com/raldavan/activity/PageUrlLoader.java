/*
 * Builds the list of page image URLs for the open issue, replacing activity.pageNames. It then
 * sends message 1 to the activity's delayedTask handler, which ReaderMessageHandler uses to
 * install the pager adapter.
 */
package com.raldavan.activity;

import com.raldavan.config.AppPrefs;

class PageUrlLoader implements Runnable {

    final ReaderMainActivity activity;

    PageUrlLoader(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

            // One challenge code is read once and used for every page key.
            String code = AppPrefs.getChallengeCode();
        Integer pageCount = activity.classItem.getCount();
        activity.pageNames.clear();
            // Pages are numbered from 1 to count inclusive, so a count of 3 adds three URLs for
            // pages 1, 2 and 3.
            for (int i=1; i<pageCount+1; i++) {
                String key = AppPrefs.hashJni.filehash(String.valueOf(activity.classItem.getIssueid()), String.valueOf(activity.classItem.getMagazineid()), i, code);
                // After the replacements, the name pic{n}_{key}.mg becomes the page key followed
                // by _big.mg. With magazine 7 and issue 42 the path ends in /7/7-42/<key>_big.mg.
                String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.mg".replace("{pageServer}", AppPrefs.getPageUrl()).replace("{path}", activity.classItem.getPath()).replace("{magazineid}", String.valueOf(activity.classItem.getMagazineid())).replace("{issueid}", String.valueOf(activity.classItem.getIssueid())).replace("pic{n}", key).replace("{key}", "big");
                activity.pageNames.add(url);
            }
            // The message is sent only after the whole list is built, so the adapter never sees a
            // partial list.
            activity.delayedTask.sendEmptyMessage(1);
    }
}
