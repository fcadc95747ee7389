// Stand-in for Jade's WailaPlugin (the real one can't be had here).
package snownee.jade.api;
import java.lang.annotation.*;
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {}
