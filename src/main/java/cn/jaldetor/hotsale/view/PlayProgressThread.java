/*
 * While the activity's videoPlaying flag is true, posts message 1 to its handler roughly every 300
 * ms, ending once the flag turns false.
 */
package cn.jaldetor.hotsale.view;

class PlayProgressThread extends Thread {
    final HotSaleDetailActivity activity;

    PlayProgressThread(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        while (activity.videoPlaying) {
            activity.handler.obtainMessage(1).sendToTarget();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
