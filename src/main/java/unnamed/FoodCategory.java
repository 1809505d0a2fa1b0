/*
 * Serializable data holder for a food category: local id, an optional parent id that forms a tree,
 * name and image path. A null parentId marks a root, which is what
 * FoodCategoryManager.findRootCategories selects.
 */
package unnamed;

import java.io.Serializable;

public class FoodCategory implements Serializable {

    private Long id;
    private Long parentId;
    private String name;
    private String imagePath;

    public FoodCategory() {
    }

    public FoodCategory(Long id, Long parentId, String name, String imagePath) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.imagePath = imagePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
