// Stand-in for RxDownload4's zlc.season.rxdownload4.Progress (com.github.ssseasonnn:RxDownload is not
// served): bytes downloaded so far out of the total (0 and isChunked when the size is not known).
package zlc.season.rxdownload4

class Progress(
    var downloadSize: Long = 0,
    var totalSize: Long = 0,
    var isChunked: Boolean = false
) {
    /** Percent done, 0.0-100.0; 0.0 while the total is unknown. */
    fun percent(): Double =
        if (isChunked || totalSize <= 0) 0.0 else downloadSize * 100.0 / totalSize
}
