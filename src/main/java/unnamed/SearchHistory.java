/*
 * Plain record of a search: an id, the searched title and the time it was saved. It has public
 * fields with matching getters and setters, an empty constructor and an all-field constructor, and
 * no validation.
 */
package unnamed;

public class SearchHistory {
    /**
     * Boxed, so it can be null before an id is assigned.
     */
    public Long id ;
    public String title;
    /**
     * A primitive that stays 0 when the empty constructor is used.
     */
    public long saveTime;

    public SearchHistory(){}

    public SearchHistory(Long id,String title,long saveTime){
        this.id = id;
        this.title = title;
        this.saveTime = saveTime;
    }

    // 获取
    public Long getId() {
        return this.id;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public String getTitle() {
        return this.title;
    }

    // 设置
    public void setId(Long id) {
        this.id = id;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SearchHistory{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
