package com.beltara.mdp.Interface;

/**
 * Told when the server's configuration (collect and upload intervals) has been loaded again.
 */
public interface IUpdateConfigInterface {
    void ConfigurationUpdated();
}
