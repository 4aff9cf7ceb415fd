package net.duohuo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 由基类 Activity 从同名的 intent extra 填充；extra 不存在时取 def（未给 def 时保持原值）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Extra {
    String NONE = "\u0000";

    String def() default NONE;
}
