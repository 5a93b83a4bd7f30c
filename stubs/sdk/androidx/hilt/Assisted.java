// Stand-in for androidx.hilt:hilt-common (old 1.0.0-alpha line, no longer served):
// the @Assisted parameter annotation. It only marks the parameter; nothing processes it here.
package androidx.hilt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.CLASS)
public @interface Assisted {
}
