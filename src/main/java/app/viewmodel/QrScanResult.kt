/*
 * Holds one QR scan result. timestamp defaults to the creation time in epoch milliseconds.
 */
package app.viewmodel

data class QrScanResult(
    val itemId: String?,
    val scannedData: String?,
    val timestamp: Long = System.currentTimeMillis()
)
