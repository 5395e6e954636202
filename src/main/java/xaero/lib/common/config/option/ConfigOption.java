/*
 * Generic class with no members; it only declares a type parameter.
 */
package xaero.lib.common.config.option;

public class ConfigOption<T> {
}
