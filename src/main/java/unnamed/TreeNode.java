/*
 * A Box that holds child boxes. It offers typed lookups over children and descendants, a style, a
 * creation time, and a parent narrowed to TreeNode.
 */
package unnamed;

import java.util.List;
import com.alibaba.fastjson.serializer.StringCodec;

public interface TreeNode extends Box {
    StringCodec getStyle();

    void addChildren(List<Box> children);

    <T extends Box> List<T> getChildrenOfType(Class<T> targetType);

    long getCreatedTime();

    @Override
    TreeNode getParent();

    <T extends Box> List<T> getDescendantsOfType(Class<T> targetType, boolean includeSelf);

    List<Box> getChildren();
}
