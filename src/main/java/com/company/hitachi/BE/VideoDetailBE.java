package com.company.hitachi.BE;

/**
 * An entry of ProductDetailBE's video_details; nothing reads its fields.
 */
public class VideoDetailBE {
}
