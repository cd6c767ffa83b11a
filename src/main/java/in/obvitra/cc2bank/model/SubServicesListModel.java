/*
 * Plain holder for one sub-service type: its id, name, image value and parent type id.
 */
package in.obvitra.cc2bank.model;

public class SubServicesListModel {

    /**
     * Boxed and null until set, while parent_TypeID is a String. Matching a child to its parent by
     * id therefore needs a conversion on one side.
     */
    Integer sub_SerTypeID;
    String sub_SerTypeName,image, parent_TypeID;

    public String getImage() {
        return image;
    }

    public String getParent_TypeID() {
        return parent_TypeID;
    }

    public Integer getSub_SerTypeID() {
        return sub_SerTypeID;
    }

    public String getSub_SerTypeName() {
        return sub_SerTypeName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setParent_TypeID(String parent_TypeID) {
        this.parent_TypeID = parent_TypeID;
    }

    public void setSub_SerTypeID(Integer sub_SerTypeID) {
        this.sub_SerTypeID = sub_SerTypeID;
    }

    public void setSub_SerTypeName(String sub_SerTypeName) {
        this.sub_SerTypeName = sub_SerTypeName;
    }

}
