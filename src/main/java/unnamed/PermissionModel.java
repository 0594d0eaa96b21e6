package unnamed;

/**
 * The permission checklist's model: the checklist reads the phone's permission state itself
 * (PermissionPresenter), so it asks nothing of a model.
 */
public class PermissionModel extends BaseModel<PermissionPresenter> {
}
