/*
 * Holds a chunk kind, a per-chunk size and a file list. totalSize is files.length times chunkSize,
 * so 4 files of 1024 give 4096.
 */
package org.evtevel.lib;

class ChunkInfo {
    final int kind;
    final int chunkSize;
    final int totalSize;
    final String[] files;

    ChunkInfo(int kind, int chunkSize, String[] files) {
        this.kind = kind;
        this.chunkSize = chunkSize;
        this.totalSize = files.length * chunkSize;
        this.files = files;
    }
}
