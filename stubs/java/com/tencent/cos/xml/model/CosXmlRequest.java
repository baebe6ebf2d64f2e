package com.tencent.cos.xml.model;

/** Stand-in for Tencent COS: the base of the requests sent to the storage server. */
public class CosXmlRequest {
}
