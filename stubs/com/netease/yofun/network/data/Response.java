/*
 * Stand-in for the channel SDK's response base (the real SDK can't be had here): each request's
 * response class extends it with the fields that its server answers.
 */
package com.netease.yofun.network.data;

public class Response {
}
