/*
 * Class with no fields or methods of its own.
 */
package xaero.lib.common.config;

public class Config {
}
