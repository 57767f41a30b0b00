// Stand-in for bga-update's BGADownloadProgressEvent (cn.bingoogolapple.update): bytes read so far
// and the whole length of one download.
package cn.bingoogolapple.update;

public class BGADownloadProgressEvent {
    private final long total;
    private final long progress;

    public BGADownloadProgressEvent(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }
}
