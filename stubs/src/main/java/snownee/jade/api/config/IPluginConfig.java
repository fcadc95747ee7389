// Stand-in for Jade's IPluginConfig (the real one can't be had here).
package snownee.jade.api.config;
public interface IPluginConfig {}
