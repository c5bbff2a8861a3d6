package com.bellelio.mia.repo;

/**
 * Where RepoRepository takes data from; only API, the REST server, is handled.
 */
public enum RepoType {
    /**
     * The only source; a new constant stays unhandled until RepoRepository handles it.
     */
    API
}
