package unnamed;

/**
 * The name ComponentManager gives to {@link ServiceApiProvider}.
 */
public interface ApiProvider extends ServiceApiProvider {
}
