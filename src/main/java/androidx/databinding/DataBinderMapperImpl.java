package androidx.databinding;

/** App-level mapper that DataBindingUtil loads; it merges the app's mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quarelia.safebox.DataBinderMapperImpl());
  }
}
