// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel (old 1.0.0-alpha line, no longer served):
// the @ViewModelInject constructor annotation. It only marks the constructor; nothing processes it here.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
