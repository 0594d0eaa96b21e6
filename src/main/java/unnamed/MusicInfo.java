/*
 * Holds one track's metadata, set once through the constructor. Every field is public and can be
 * changed, but only four of them have getters. toString includes the title, artist, album, playing
 * flag and duration, but leaves out coverUrl and lyricsUrl.
 */
package unnamed;

public class MusicInfo {

    public String title;   // 歌曲名称
    public String artist;  // 艺术家
    public String album;   // 专辑
    public String coverUrl;  // 封面
    public String lyricsUrl;  // 歌词
    public boolean isPlaying; // 是否再播放
    public long duration;    // duration

    public MusicInfo(String title, String artist, String album, String coverUrl, String lyricsUrl, boolean isPlaying, long duration) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.coverUrl = coverUrl;
        this.lyricsUrl = lyricsUrl;
        this.isPlaying = isPlaying;
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", isPlaying=" + isPlaying +
                ", duration=" + duration +
                '}';
    }
}
