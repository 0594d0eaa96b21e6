package unnamed;

@ApiVersion(
        version = "1.4"
)
public interface FunctionDelegateProvider {
    LambdaFunction<?> getFunctionDelegate();
}
