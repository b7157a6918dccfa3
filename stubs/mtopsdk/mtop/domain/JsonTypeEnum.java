// Stand-in for the mtop gateway SDK (no registry serves it): the JSON form a response is asked in.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
