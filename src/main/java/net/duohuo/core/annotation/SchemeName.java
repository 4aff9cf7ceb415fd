/*
 * Runtime-retained class annotation that UrlSchemeProxy.activityFor reads reflectively and
 * compares with equals, so names are case-sensitive.
 */
package net.duohuo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity 在应用内链接（app_code://名称?参数）中的名称。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SchemeName {
    String value();
}
