/*
 * Keeps, for each session id, a MixInbox of time segments, where a segment is a time range plus a
 * set of session ids, and filters message lists against those segments. saveMessageSegment groups
 * a batch by session and builds one Segment from the whole batch's send times and session ids. It
 * merges that segment into each session's inbox through tryAddSegment and writes the changed
 * inboxes back in one batch. The public selectMessageInSegment reads a session's inbox and picks
 * the message segment for the newest data or for a given fetch time. It then keeps only the
 * messages inside that segment plus the locally generated ones. All reads and writes go through
 * one DAO wrapper bound to the identifier given at construction.
 */
package com.taobao.message.ripple.segment.helper;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.db.dao.MixInboxDaoWrapper;
import com.taobao.message.ripple.segment.MixInbox;
import com.taobao.message.ripple.segment.Segment;
import com.taobao.message.ripple.segment.SegmentTypeConstant;
import com.taobao.message.ripple.utils.MixInboxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NOTE: 数据结构 {key: segmentType: List<Segment>}
 * key为sessionId
 * segmentType为segment类型，参见SegmentTypeConstant
 *
 */
public class MixInboxHelper {

    private MixInboxDaoWrapper mixInboxDaoWrapper;
    private String mIdentifier;

    public MixInboxHelper(String identifier) {
        this.mIdentifier = identifier;
        // The DAO wrapper is bound to this identifier, so a helper only reads and writes the
        // MixInbox rows of that identifier.
        this.mixInboxDaoWrapper = new MixInboxDaoWrapper(identifier);
    }

    /**
     * 查找，如果sessionId查不到，就创建一个新的MixInbox
     */
    private MixInbox findIfNotCreateMixInbox(String sessionId, CallContext context) {
        // A stored inbox whose version is not "0" is not reused: it is replaced by a newly created
        // version "0" inbox, the same as when no row exists, so segments kept under any other
        // version are never merged into.
        MixInbox mixInbox = getMixInbox(sessionId, context);
        if (mixInbox == null) {
            mixInbox = MixInbox.create("0", sessionId);
        } else if (!"0".equals(mixInbox.getVersion())) {
            mixInbox = MixInbox.create("0", sessionId);
        }
        return mixInbox;
    }

    @Nullable
    private MixInbox getMixInbox(String sessionId, CallContext context) {
        MixInboxModel model = new MixInboxModel();
        model.setKey(sessionId);

        // Queries by key equal to the session id. Only the first parsed result is used, and null
        // is returned when the query yields nothing.
        List<MixInboxModel> list = mixInboxDaoWrapper.query(model, -1, null, context);

        List<MixInbox> mixInboxList = MixInboxUtils.listParseMixInboxModelToMixInboxDo(list);

        if (mixInboxList != null && mixInboxList.size() > 0) {
            return mixInboxList.get(0);
        }
        return null;
    }

    private boolean saveMixInbox(List<MixInbox> mixInboxList, CallContext context) {
        // Converts every inbox back to its model form and writes them all with one replace call;
        // the boolean is the DAO's result.
        return mixInboxDaoWrapper.replaceBatch(
            MixInboxUtils.listParseMixInboxDoToMixInboxModel(mixInboxList), context);
    }

    /**
     * 按segment筛选消息，segment为null时只保留本地生成的消息
     */
    private MessageQueryResult selectMessageInSegment(List<MessageModel> messageList,
                                                      @Nullable Segment messageSegment) {
        // 过滤messageList
        // 如果消息从本地发送，不进行筛选
        List<MessageModel> mList = new ArrayList<>();
        if (messageList != null) {
            for (MessageModel model : messageList) {
                // Locally generated messages are always kept, even when there is no segment. Any
                // other message is kept only if the segment holds its session id and covers its
                // send time, so a null segment leaves only local messages.
                if (model.getGenerateFromLocal()) {
                    mList.add(model);
                } else if (messageSegment != null
                    && messageSegment.contains(SessionCodeConverter.getSessionId(model.getSessionCode()),
                    model.getSendTime())) {
                    mList.add(model);
                }
            }
        }

        MessageQueryResult messageQueryResult = new MessageQueryResult();
        messageQueryResult.setMessages(mList);
        // Start and end times of -1 mark that no segment bounded this result.
        if (messageSegment == null) {
            messageQueryResult.setSegmentStartTime(-1);
            messageQueryResult.setSegmentEndTime(-1);
        } else {
            messageQueryResult.setSegmentStartTime(messageSegment.getStartTime());
            messageQueryResult.setSegmentEndTime(messageSegment.getEndTime());
        }

        return messageQueryResult;
    }

    /**
     * 将消息列表按sessionId分组
     * @param msgList key：sessionId，segmentType没有区分
     */
    private Map<String, List<MessageModel>> splitBySessionId(List<MessageModel> msgList) {
        Map<String, List<MessageModel>> map = new HashMap<>();
        List<MessageModel> messageModelList;
        // Each session id gets its own list, and messages stay in input order within it.
        for (MessageModel message : msgList) {
            String sessionId = SessionCodeConverter.getSessionId(message.getSessionCode());
            messageModelList = map.get(sessionId);
            if (messageModelList == null) {
                messageModelList = new ArrayList<>();
                map.put(sessionId, messageModelList);
            }
            messageModelList.add(message);
        }
        return map;
    }

    /**
     * @param appendDirection 0:addSegment，1:replaceSegment，2:appendSegment，其他值不处理
     */
    private boolean tryAddSegment(String sessionId,MixInbox mixInbox, int segmentType,
                                  Segment segment, int appendDirection) {
        // The state before the change is captured so the finally block can log before and after,
        // including on both early-return paths.
        String beforeStr = mixInbox.toJSONString();
        boolean result = false;
        try {
            // A segment already present under this type is not added again and the inbox is
            // reported unchanged, so the caller does not save it.
            if (mixInbox.isContainSegment(segmentType, segment)) {
                return false;
            }
            // 与append的segment合并
            if (appendDirection == 0) {
                mixInbox.addSegment(segmentType, segment);
            } else if (appendDirection == 2) {
                mixInbox.appendSegment(segmentType, segment);
            }else if (appendDirection == 1) {
                mixInbox.replaceSegment(segmentType, segment);
            } else {
                return false;
            }
            result = true;
        } finally {
            MessageLog.d("MixInboxHelper", mixInbox.hashCode()+"|"+segmentType+"|"+segment.toString()+"|"+beforeStr+"|"+mixInbox.toJSONString());
        }
        return result;
    }

    /**
     * 取出消息列表的时间和id（sessionId）列表，做成一个Segment
     */
    @Nullable
    public Segment createMessageSegment(List<MessageModel> messageModelList) {
        if (messageModelList == null || messageModelList.isEmpty()) {
            return null;
        }
        Segment segment = new Segment();

        // Starting at the extremes lets the first message set both bounds; e.g. send times 50, 20,
        // 80 give start 20 and end 80.
        long startTime = Long.MAX_VALUE;
        long endTime = Long.MIN_VALUE;

        for (MessageModel messageModel : messageModelList) {
            // A single message with a send time of zero or less makes the whole batch produce no
            // segment.
            if (messageModel.getSendTime() <= 0) {
                return null;
            }

            if (messageModel.getSendTime() < startTime) {
                startTime = messageModel.getSendTime();
            }
            if (messageModel.getSendTime() > endTime) {
                endTime = messageModel.getSendTime();
            }
            // Every message's session id goes into the id set, so a batch spanning sessions A and
            // B yields one segment holding both ids.
            segment.addId(SessionCodeConverter.getSessionId(messageModel.getSessionCode()));
        }

        if (startTime > endTime) {
            return null;
        }
        // Null is also returned when the id set ends up empty, so callers only get segments that
        // have a time range and at least one id.
        if (segment.getIdSet() == null || segment.getIdSet().isEmpty()) {
            return null;
        }

        segment.setStartTime(startTime);
        segment.setEndTime(endTime);
        return segment;
    }

    /**
     * 清空DB
     */
    public void deleteAll(CallContext context) {
        mixInboxDaoWrapper.deleteAll(context);
    }

    /**
     * 删除会话对应的MixInbox数据
     */
    public boolean deleteBySessionId(List<String> sessionIds) {
        return mixInboxDaoWrapper.deleteBySessionId(sessionIds);
    }
    /**
     * 将消息插入到segment中
     */
    public boolean saveMessageSegment(List<MessageModel> messageModelList, int appendDirection, CallContext context) {
        // Each message code and send time is logged before any processing.
        for (MessageModel messageModel : messageModelList) {
            MessageLog.d("MixInboxHelper",messageModel.getMessageCode()+"|"+messageModel.getSendTime());
        }
        List<MixInbox> mixInboxList = new ArrayList<>();

        Map<String, List<MessageModel>> map = splitBySessionId(messageModelList);

        // One segment is built from the whole list, not one per session, and that same segment
        // goes into every session's inbox. For example, messages of session A at time 100 and
        // session B at 300 put a 100–300 segment with ids {A, B} into both inboxes.
        Segment messageSegment = createMessageSegment(messageModelList);
        // With no usable segment (empty list, or a send time of zero or less), nothing is written
        // and the call still reports success.
        if (messageSegment == null) {
            return true;
        }
        for (Map.Entry<String, List<MessageModel>> entry : map.entrySet()) {
            String sessionId = entry.getKey();

            MixInbox mixInbox = findIfNotCreateMixInbox(sessionId, context);

            if (mixInbox == null) {
                throw new RuntimeException("MixInbox drop!");
            }
            // Only inboxes that tryAddSegment actually changed are collected for saving.
            if (tryAddSegment(entry.getKey(), mixInbox, SegmentTypeConstant.TYPE_MESSAGE, messageSegment, appendDirection)) {
                mixInboxList.add(mixInbox);
            }
        }

        boolean isSuccessful = false;
        // When no inbox changed there is nothing to write, which counts as success.
        if (mixInboxList.size() > 0) {
            isSuccessful = saveMixInbox(mixInboxList, context);
        } else {
            isSuccessful = true;
        }

        return isSuccessful;
    }

    /**
     * 根据fetchTime选择消息
     *
     * @param fetchTime      fetchTime小于0，表示最新
     */
    @Nullable
    public MessageQueryResult selectMessageInSegment(String sessionId, long fetchTime,
                                                     List<MessageModel> messageModelList,
                                                     CallContext context) {
        // A null session id is the only case that returns null; every other path returns a result
        // object.
        if (sessionId == null) {
            return null;
        }

        // A session with no stored inbox falls through to a null segment.
        MixInbox mixInbox = getMixInbox(sessionId, context);

        Segment messageSegment = null;
        if (mixInbox != null) {
            // A negative fetchTime asks for the segment holding the newest messages; otherwise the
            // segment matched to that time is used.
            if (fetchTime < 0) {
                messageSegment = mixInbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE,
                    FetchType.FetchTypeNew);
            } else {
                messageSegment = mixInbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE, fetchTime);
            }
        }
        // Without a segment, the result keeps only locally generated messages and carries -1
        // bounds.
        if (messageSegment == null) {
            return selectMessageInSegment(messageModelList, null);
        }

        return selectMessageInSegment(messageModelList, messageSegment);
    }

}
