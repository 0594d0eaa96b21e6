package unnamed;

public interface ValueSource<T> {
  ValueHolder<T> getSource();
}
