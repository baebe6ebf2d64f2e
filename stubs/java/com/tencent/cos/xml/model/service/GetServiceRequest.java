package com.tencent.cos.xml.model.service;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Stand-in for Tencent COS: asks for the buckets of the account. */
public class GetServiceRequest extends CosXmlRequest {
}
